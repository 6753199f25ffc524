# Writes a blank placeholder image for each path listed in placeholders.txt, relative to this
# folder: a transparent 16x16 PNG for .png, a transparent 1x1 GIF for .gif. A line "PATH WxH"
# gives an opaque white PNG of that size instead (the splash images: the login dialog takes
# their size and places its fields on them).
import os, struct, zlib

HERE = os.path.dirname(os.path.abspath(__file__))

def png(width=16, height=16, pixel=b'\x00\x00\x00\x00'):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    raw = b''.join(b'\x00' + pixel * width for _ in range(height))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))

GIF = (b'GIF89a\x01\x00\x01\x00\x80\x00\x00\x00\x00\x00\xff\xff\xff'
       b'!\xf9\x04\x01\x00\x00\x00\x00,\x00\x00\x00\x00\x01\x00\x01\x00\x00\x02\x02D\x01\x00;')

for line in open(os.path.join(HERE, 'placeholders.txt')):
    fields = line.split()
    if not fields:
        continue
    path = fields[0]
    target = os.path.join(HERE, path)
    os.makedirs(os.path.dirname(target), exist_ok=True)
    with open(target, 'wb') as f:
        if len(fields) > 1:
            width, height = (int(n) for n in fields[1].split('x'))
            f.write(png(width, height, b'\xff\xff\xff\xff'))
        else:
            f.write(GIF if path.lower().endswith('.gif') else png())
